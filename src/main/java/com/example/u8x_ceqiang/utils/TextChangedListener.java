/*
 * Attaches numeric input filters to EditText fields, one of six kinds chosen by nIndex, through a
 * lazily created shared instance. Each filter runs in afterTextChanged: it checks the whole text
 * against a pattern, a numeric range and a limit on digits after the decimal point, and it rejects
 * input by deleting the text's last character. Deleting from the Editable inside afterTextChanged
 * makes Android call the watcher again, so each rejection is rechecked on the shortened text.
 * onTextChanged and beforeTextChanged do nothing.
 */
package com.example.u8x_ceqiang.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class TextChangedListener {

    private static TextChangedListener mInstance = null;

    /**
     * Created on first call and reused afterwards; the instance keeps no state of its own.
     */
    public static TextChangedListener getInstance() {
        if (mInstance == null) {
            mInstance = new TextChangedListener();
        }
        return mInstance;
    }

    /**
     * nIndex picks the rules. 1 allows 0 to 99.99 with three decimals, 2 an integer from 0 to
     * 30000, and 3 an integer from 0 to 5000. 4 allows 0 to 2 with three decimals, 5 allows -99.99
     * to 99.99 with two decimals, and 6 allows 0 to 99.999 with five decimals. Any other value
     * attaches nothing.
     */
    public void addTextChangedListener(EditText et, int nIndex) {
        switch (nIndex) {
            case 1:
                et.addTextChangedListener(new TextWatcher() {
                    // Compiled on first use and then reused by this watcher instance.
                    private Pattern patternI = null;
                    private Pattern patternF = null;

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String strText = editable.toString();
                        int nLen = editable.toString().length();

                        // A lone decimal point matches patternF but holds no number, so it is
                        // cleared rather than kept as the first character.
                        if (nLen == 1 && strText.equals(".")) {
                            editable.clear();
                            nLen = 0;
                        }

                        if (null == patternF){
                            // Either a signed number with one decimal point or a signed integer;
                            // "-" and "+" alone also match patternI but only text with a digit
                            // reaches Float.valueOf.
                            patternF = Pattern.compile("^[-\\+]?[0-9]*(\\.)[0-9]*$");
                        }
                        if (null == patternI){
                            patternI = Pattern.compile("^[-\\+]?[\\d]*$");
                        }
                        if (!strText.equals("") && nLen != 0) {
                            // Text matching neither pattern loses its last character, for example
                            // "1.2." becomes "1.2" and "1a" becomes "1".
                            if (!patternF.matcher(strText).matches()&&!patternI.matcher(strText).matches()){
                                editable.delete(editable.length() - 1, editable.length());
                            }else if (strText.matches(".*\\d.*")){
                                Float rs = Float.valueOf(strText);
                                // The Float is widened to double for the upper bound. "99.99"
                                // (about 99.98999786 as a float) passes, "99.991" fails and
                                // becomes "99.99", and "100" becomes "10". "-1" is below -0.00001
                                // and becomes "-", while "-0" is kept.
                                if (rs < -0.00001F || rs >= 99.99000999999974) {
                                    editable.delete(editable.length() - 1,
                                            editable.length());
                                }
                            }
                        }
                        if (nLen > 2 && strText.contains(".")) {
                            // Takes the characters after the last point; a fourth decimal is
                            // removed, so "1.2345" becomes "1.234".
                            String first =  strText.substring(strText.lastIndexOf(".")+1,strText.length());
                            if (first.length() > 3){
                                editable.delete(editable.length() - 1,
                                        editable.length());
                            }
                        }
                    }
                });
                break;
            case 2:
                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String strText = editable.toString();
                        int nLen = editable.toString().length();
                        if (!strText.equals("") && nLen != 0) {
                            // Integer.valueOf parses the whole text as a base-10 int. Example:
                            // "30001" is over 30000 and becomes "3000", which the re-run accepts.
                            int rs = Integer.valueOf(strText);
                            if (rs < 0 || rs > 30000) {
                                editable.delete(editable.length() - 1,
                                        editable.length());
                            }
                        }
                    }
                });
                break;
            case 3:
                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String strText = editable.toString();
                        int nLen = editable.toString().length();
                        if (!strText.equals("") && nLen != 0) {
                            int rs = Integer.valueOf(strText);
                            // Same check with an upper limit of 5000, so "5001" becomes "500".
                            if (rs < 0 || rs > 5000) {
                                editable.delete(editable.length() - 1,
                                        editable.length());
                            }
                        }
                    }
                });
                break;
            case 4:
                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String strText = editable.toString();
                        int nLen = editable.toString().length();

                        if (nLen == 1 && strText.equals(".")) {
                            editable.clear();
                            nLen = 0;
                        }

                        int num = 0;
                        // Counts decimal points; a second one, as in "1.2.", is deleted, and nLen
                        // is set to 0 so the range and decimal checks are skipped on this pass.
                        for (int i = 0; i < nLen; i++) {
                            if (".".equals(String.valueOf(strText.charAt(i)))) {
                                num++;
                            }
                        }
                        if (num > 1) {
                            editable.delete(editable.length() - 1,
                                    editable.length());
                            nLen = 0;
                        }
                        if (!strText.equals("") && nLen != 0) {
                            Float rs = Float.valueOf(strText);
                            // Range is 0 to 2 with a small tolerance: "2.000" passes, "2.1"
                            // becomes "2." and "3" is cleared to empty; nLen = 0 then skips the
                            // decimal check.
                            if (rs < -0.00001F || rs > 2.00001F) {
                                editable.delete(editable.length() - 1,
                                        editable.length());
                                nLen = 0;
                            }
                        }
                        // Allows three decimals, so "1.2345" becomes "1.234".
                        if (nLen > 2 && strText.contains(".")) {
                            String first =  strText.substring(strText.lastIndexOf(".")+1,strText.length());
                            if (first.length() > 3){
                                editable.delete(editable.length() - 1,
                                        editable.length());
                            }
                        }
                    }
                });
                break;
            case 5:
                et.addTextChangedListener(new TextWatcher() {
                    private Pattern patternI = null;
                    private Pattern patternF = null;

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String strText = editable.toString();
                        int nLen = editable.toString().length();

                        if (nLen == 1 && strText.equals(".")) {
                            editable.clear();
                            nLen = 0;
                        }

                        if (nLen == 2){
                            // Removes a second character that cannot begin a number after a
                            // leading sign.
                            if (strText.equals("-.") || strText.equals("--") || strText.equals("+.")){
                                editable.delete(editable.length() - 1,editable.length());
                                // Returning here leaves the shortened text to the watcher's re-run
                                // instead of testing the old strText below.
                                return;
                            }
                        }

                        if (null == patternF){
                            patternF = Pattern.compile("^[-\\+]?[0-9]*(\\.)[0-9]*$");
                        }
                        if (null == patternI){
                            patternI = Pattern.compile("^[-\\+]?[\\d]*$");
                        }

                        // nLen > 1 lets a single character stand without a check, so a lone "-"
                        // can begin a negative value.
                        if (!strText.equals("") && nLen > 1) {
                            if (!patternF.matcher(strText).matches()&&!patternI.matcher(strText).matches()){
                                editable.delete(editable.length() - 1, editable.length());
                            }else{
                                // Text that reaches here, such as "-5", ".5" or "-5.", parses as a
                                // Float; values beyond plus or minus 99.99 lose their last
                                // character, so "-100" becomes "-10".
                                Float rs = Float.valueOf(strText);
                                if (rs < -99.99000999999974 || rs > 99.99000999999974) {
                                    editable.delete(editable.length() - 1,
                                            editable.length());
                                }
                            }
                        }

                        if (nLen > 2 && strText.contains(".")) {
                            String first =  strText.substring(strText.lastIndexOf(".")+1,strText.length());
                            // Two decimals at most, so "1.234" becomes "1.23".
                            if (first.length() > 2){
                                editable.delete(editable.length() - 1,
                                        editable.length());
                            }
                        }
                    }
                });
                break;
            case 6:
                et.addTextChangedListener(new TextWatcher() {
                    private Pattern patternI = null;
                    private Pattern patternF = null;

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String strText = editable.toString();
                        int nLen = editable.toString().length();

                        if (nLen == 1 && strText.equals(".")) {
                            editable.clear();
                            nLen = 0;
                        }
                        if (null == patternF){
                            patternF = Pattern.compile("^[-\\+]?[0-9]*(\\.)[0-9]*$");
                        }
                        if (null == patternI){
                            patternI = Pattern.compile("^[-\\+]?[\\d]*$");
                        }
                        if (!strText.equals("") && nLen != 0) {
                            if (!patternF.matcher(strText).matches()&&!patternI.matcher(strText).matches()){
                                editable.delete(editable.length() - 1, editable.length());
                            }else if (strText.matches(".*\\d.*")){
                                Float rs = Float.valueOf(strText);
                                // Upper bound is 99.999: "99.999" passes, "99.9991" fails and
                                // becomes "99.999", and "100" becomes "10".
                                if (rs < -0.00001F || rs > 99.99900999999974) {
                                    editable.delete(editable.length() - 1,
                                            editable.length());
                                }
                            }
                        }
                        if (nLen > 2 && strText.contains(".")) {
                            String first =  strText.substring(strText.lastIndexOf(".")+1,strText.length());
                            // Up to five decimals, so "1.234567" becomes "1.23456".
                            if (first.length() > 5){
                                editable.delete(editable.length() - 1,
                                        editable.length());
                            }
                        }
                    }
                });
                break;

        }
    }
}
