/*
 * Presents a dialog for entering one value, either from a grid of presets or by typing on an
 * on-screen number keyboard. The constructor stores the starting text, presets, range strings and
 * the minus and decimal-point permissions. onCreate builds the views and opens the grid when
 * presets exist, else the keyboard. Each typed key is appended and checked by checkRangValue,
 * while a TextWatcher trims extra decimals. DONE rechecks the range and reports the type code
 * through OnKeyOkListener without dismissing.
 */
package com.example.u8x_ceqiang.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.collect.UIDialog;

import java.util.regex.Pattern;

public class KeyboardUtil extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, KeyboardView.OnKeyboardActionListener {

	/**
	 * Public field, but OnKeyOkListener fills it only once.
	 */
	public OnKeyOkListener m_listener = null;
	private String m_strTitle = null;
	private EditText m_et_keyTitle;
	private EditText m_et_keyInput = null;
	private ImageView m_iv_keyboard = null;

	private ImageView m_iv_nomal = null;
	private LinearLayout m_ll_nomal = null;
	private GridView m_gv_nomal = null;
	private NomalAdapter m_NomalAdapter = null;
	
	private MyKeyboardView m_keyboardView = null;
	/**
	 * Built from R.xml.number in InitView and attached to m_keyboardView.
	 */
	private Keyboard m_k2 = null;
	
	private Context mContext = null;
	private String m_strValue = null;
	private String[] m_strType = null;
	/**
	 * Echoed to the listener when a value is confirmed.
	 */
	private int m_TextType = -1;
	private boolean m_bPoint = false;
	/**
	 * Expected as {lower, upper} strings, e.g. {"10", "99"}. Equal entries disable the integer
	 * check and the DONE check.
	 */
	private String[] m_strRangValue = null;
	private boolean m_Minus = false;
	/**
	 * True from onCreate until the first key edits the text, so the first typed character replaces
	 * the starting value instead of extending it.
	 */
	private boolean b_OneClear = false;
	
	private Pattern m_patternI = null;
	private Pattern m_patternF = null;
	/**
	 * Maximum digits after the point. -1, the default, or any value up to 0 turns the limit off.
	 */
	private int  doatNum = -1;
	private UIDialog m_UIAlertDialog = null;
	
	/**
	 * Ignored when a listener is already set, so a later caller cannot replace the first one.
	 */
	public void OnKeyOkListener(OnKeyOkListener listener) {
		if (m_listener == null) {
			this.m_listener = listener;
		}
	}

	public KeyboardUtil(Context context,int doatNum, int TextType, String strValue, String[] strType, String[] strRangValue, boolean bMinus, boolean bPoint) {
		super(context);
		this.mContext = context;
		this.m_TextType = TextType;
		Log.d("", "dev,strValue:" + strValue);
		this.m_strValue = strValue;
		this.m_strType = strType;
		this.m_bPoint = bPoint;
		this.doatNum = doatNum;
		
		this.m_strRangValue = strRangValue;
		this.m_Minus = bMinus;
		if (m_patternF == null) {
			// Matches a signed number containing a point, even with nothing after it, e.g. "-12."
			// or "3.25", but not ".5".
			m_patternF = Pattern.compile("^[-\\+]?[0-9]+(\\.)[0-9]*$"); 
		}
		if (m_patternI == null) {
			// Matches an optional sign and then any digits, so it also accepts "" and a lone "-"
			// or "+".
			m_patternI = Pattern.compile("^[-\\+]?[\\d]*$");  
		}
	}

	/**
	 * Same as the other constructor but leaves doatNum at -1, so decimals are not limited.
	 */
	public KeyboardUtil(Context context, int TextType, String strValue, String[] strType, String[] strRangValue, boolean bMinus, boolean bPoint) {
		super(context);
		this.mContext = context;
		this.m_TextType = TextType;
		Log.d("", "dev,strValue:" + strValue);
		this.m_strValue = strValue;
		this.m_strType = strType;
		this.m_bPoint = bPoint;
		this.m_strRangValue = strRangValue;
		this.m_Minus = bMinus;
		if (m_patternF == null) {
			m_patternF = Pattern.compile("^[-\\+]?[0-9]+(\\.)[0-9]*$"); 
		}
		if (m_patternI == null) {
			m_patternI = Pattern.compile("^[-\\+]?[\\d]*$");  
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.keybaord);
		super.onCreate(savedInstanceState);
		setWindowLayoutParam();
		// Set before InitView fills the field, so the first key press replaces the shown starting
		// value.
		b_OneClear = true;
		InitView();
		initListener();
	}

	private void setWindowLayoutParam() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
	}
	

	/**
	 * Before onCreate the title field is not bound yet, so the call only stores the title. The
	 * stored title is still prefixed to every range and sign warning.
	 */
	public void SetKeyTitle(String strTitle) {
		m_strTitle = strTitle;
		if (m_et_keyTitle != null) {
			m_et_keyTitle.setText(m_strTitle +":"); 
		}
	}
	

	private void InitView() {
		m_et_keyTitle = (EditText) findViewById(R.id.et_keyTitle);
		m_et_keyInput = (EditText) findViewById(R.id.et_keyInput);
		if (m_et_keyInput != null) {
			if (m_strValue != null) {
				m_et_keyInput.setText("" + m_strValue);
			}
			m_et_keyInput.setOnClickListener(this);
		}

		m_iv_keyboard = (ImageView) findViewById(R.id.iv_keyboard);
		if (m_iv_keyboard != null) {
			m_iv_keyboard.setOnClickListener(this);
		}
		// The keyboard is loaded with the input field's context, so the layout must provide
		// et_keyInput.
		m_k2 = new Keyboard(m_et_keyInput.getContext(), R.xml.number);
		m_keyboardView = (MyKeyboardView) findViewById(R.id.keyboard_view);
		if (m_k2 != null && m_keyboardView != null) {
			try {
				m_keyboardView.setContext(m_et_keyInput.getContext());
				m_keyboardView.setKeyboard(m_k2);
				m_keyboardView.setEnabled(true);
				m_keyboardView.setPreviewEnabled(false);
				m_keyboardView.setOnKeyboardActionListener(this);
			} catch (Exception e) {
			}
		}

		m_ll_nomal = (LinearLayout) findViewById(R.id.ll_nomal);
		m_iv_nomal = (ImageView) findViewById(R.id.iv_nomal);
		m_gv_nomal = (GridView)findViewById(R.id.gv_nomal);
		if(m_strType != null){
			if(m_iv_nomal != null){
				m_iv_nomal.setVisibility(View.VISIBLE);
				m_iv_nomal.setOnClickListener(this);
			}
			m_NomalAdapter = new NomalAdapter(mContext, m_strType);
			boolean bOtherValue = true;
			// Selects the preset equal to the starting value. With no match, the last entry is
			// selected; onItemClick treats that entry as free entry. E.g. presets
			// {"10","20","other"} with value "15" select position 2.
			for(int i = 0; i < m_strType.length; i++){
				if(m_strType[i].equals(m_strValue)){
					m_NomalAdapter.SetnPos(i);
					bOtherValue = false;
					break;
				}
			}
			if(bOtherValue && m_strType.length > 0){
				m_NomalAdapter.SetnPos(m_strType.length - 1);
			}
			m_gv_nomal.setAdapter(m_NomalAdapter);
			m_gv_nomal.setOnItemClickListener(this);
			// With presets the dialog opens on the grid; without them it opens on the keyboard.
			SwichView(false);
		}else{
			if(m_iv_nomal != null){
				m_iv_nomal.setVisibility(View.GONE);
			}
			SwichView(true);
		}
		
		
	}
	
	private void initListener() {
		m_et_keyInput.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		        // 限制小数位数
            	if(doatNum <= 0){
            		return;
            	}
            	String ss = s.toString();
            	if(ss != null && ss.contains(".")){
            		// E.g. doatNum 2 and "3.141" split into "3" and "141". Three digits exceed
            		// two, so the text becomes "3.14". "3." splits into one part and is left
            		// alone.
            		String[]  data = ss.split("\\.");
            		if(data == null || data.length<2){
            			return;
					}
            		if(data[1].length() > doatNum){
            			// setText fires this watcher again with the shortened text, which then
            			// passes.
            			m_et_keyInput.setText(ss.substring(0, ss.length()-1));
            		}

				}
            	
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		    }
		});
	}

	/**
	 * true：键盘  false：普通
	 * @param bKeyBoard
	 */
	private void SwichView(boolean bKeyBoard) {
		if(bKeyBoard){
			InitKeyBoard();
		}else{
			hideKeyboard();
			if(m_ll_nomal != null){
				m_ll_nomal.setVisibility(View.VISIBLE);
			}
			if (m_iv_nomal != null) {
				m_iv_nomal.setBackgroundResource(R.drawable.keybaord_nomal_press);
			}
			if (m_iv_keyboard != null) {
				m_iv_keyboard.setBackgroundResource(R.drawable.keybaord_down);
			}
		}
	}
	
	
	
	private void InitKeyBoard() {
		if(m_ll_nomal != null){
			m_ll_nomal.setVisibility(View.GONE);
		}
		if (m_iv_nomal != null) {
			m_iv_nomal.setBackgroundResource(R.drawable.keybaord_nomal_up);
		}
		if(m_iv_keyboard != null){
			m_iv_keyboard.setBackgroundResource(R.drawable.keybaord_down_press);
		}
		
		// The field's input type is set to TYPE_NULL while the custom keyboard is made visible,
		// then restored to its saved value.
		int inputback = m_et_keyInput.getInputType();
		m_et_keyInput.setInputType(InputType.TYPE_NULL);
		showKeyboard();
		m_et_keyInput.setInputType(inputback);
	}

	public void showKeyboard() {
		if (m_keyboardView != null) {
			int visibility = m_keyboardView.getVisibility();
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				m_keyboardView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideKeyboard() {
		if (m_keyboardView != null) {
			int visibility = m_keyboardView.getVisibility();
			if (visibility == View.VISIBLE) {
				m_keyboardView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns the field text, or "" while the field is not yet bound before onCreate.
	 */
	public String getEdValue(){
		String strEtValue = "";
		if (m_et_keyInput != null) {
			if (!m_et_keyInput.getText().toString().equals(null)) {
				strEtValue = m_et_keyInput.getText().toString();
			}
		}
		return strEtValue;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without repeat dismisses without telling the listener. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismiss();
			return false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Tapping the field or the keyboard icon shows the keyboard; the preset icon returns to
		// the grid.
		switch (v.getId()) {
		case R.id.et_keyInput:
			SwichView(true);
			break;
		case R.id.iv_keyboard:
			SwichView(true);
			break;
		case R.id.iv_nomal:
			SwichView(false);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reached only when presets exist, since the grid gets its adapter only then, so m_strType
		// is non-null here.
		if(m_NomalAdapter != null){
			m_NomalAdapter.SetnPos(position);
		}		
		if (m_et_keyInput != null) {
			// The last preset opens the keyboard with an empty field. Any other preset is copied
			// in and reported at once, with no range check.
			if(position == m_strType.length - 1){
				SwichView(true);
				m_et_keyInput.setText("");
			}else{
				m_et_keyInput.setText("" + m_strType[position]);
				if(m_listener != null){
					m_listener.OnKeyOk(m_TextType);
				}
			}			
		}
	
	}

	@Override
	public void onKey(int keyCode, int[] keyCodes) {
		Editable editable = null;
		int nLength = 0;
		if (m_et_keyInput != null) {
			editable = m_et_keyInput.getText();
			nLength = m_et_keyInput.getText().length();
		}
		if (keyCode == Keyboard.KEYCODE_DONE) {		// 完成
			Log.i("main", "KEYCODE_DONE");
			// Empty text is ignored, so DONE does nothing until something is typed.
			if(m_et_keyInput.getText().toString()== null || m_et_keyInput.getText().toString().equals("")){
				return;
			}
			// A lone minus sign is refused and the allowed range is shown; this needs
			// m_strRangValue to have two entries. So is a value that typing left unchecked because
			// it is shorter than the lower bound; equal bounds mean no range, as in checkRangValue.
			if(m_et_keyInput.getText().toString().equals("-")
					|| (!m_strRangValue[0].equals(m_strRangValue[1])
					&& (Float.valueOf(m_et_keyInput.getText().toString()) < Float.valueOf(m_strRangValue[0]) - 0.00001f
					|| Float.valueOf(m_et_keyInput.getText().toString()) > Float.valueOf(m_strRangValue[1]) + 0.00001f))){
				UiDialog(m_strTitle + mContext.getString(R.string.quzhifanwei) + m_strRangValue[0] + " , " + m_strRangValue[1] + "]"); 
				return;
			}
			// A passing value hides the keyboard and reports m_TextType; the dialog itself stays
			// open.
			hideKeyboard();
			if(m_listener != null){
				m_listener.OnKeyOk(m_TextType);
			}

		} else if (keyCode == Keyboard.KEYCODE_DELETE) {	// 回退
			// Deleting also ends first-key replacement, so later keys append to what is left.
			if (editable != null && editable.length() > 0) {
				if (nLength > 0) {
					editable.delete(nLength - 1, nLength);
					b_OneClear = false;
				}
			}
			
		}else if(keyCode == EditTextType.CANCEL){	// 取消
			// Reports EditTextType.CANCEL instead of m_TextType so the listener can tell it from a
			// confirmed value.
			hideKeyboard();
			if(m_listener != null){
				m_listener.OnKeyOk(EditTextType.CANCEL);
			}
		}else if(!m_Minus && keyCode == 45){
			UiDialog(m_strTitle + mContext.getString(R.string.board_no_fushu));
		}else if(!m_bPoint && keyCode == 46){
			UiDialog(m_strTitle + mContext.getString(R.string.board_no_xiaoshu));
		} else {
			
			// The first key clears the starting value, e.g. "50" followed by '7' gives "7", not
			// "507".
			if (b_OneClear) {
				editable.clear();
				b_OneClear = false;
			}
			
			// Appends at the end whatever the cursor position, then validates at once.
			editable.insert(m_et_keyInput.getText().length(), Character.toString((char) keyCode));
			checkRangValue(editable);
		
		}
	}

	/**
	 * Runs after every inserted character and undoes it when the text is malformed or out of
	 * range. Exceptions, such as Integer.valueOf on a lone "-" or on digits beyond int range, are
	 * swallowed, and the text stays as typed.
	 */
	private void checkRangValue(Editable editable) {
		try {
		if (m_patternF.matcher(m_et_keyInput.getText().toString()).matches() || 
				m_patternI.matcher(m_et_keyInput.getText().toString()).matches()) {
			// Text shorter than the lower bound is left unchecked so it can still grow into range.
			// With {"10","99"}, "1" is kept, "15" passes and "150" loses its last digit.
			if (m_et_keyInput.getText().length() < m_strRangValue[0].length()) {
				return;
			}
			// The form of the upper bound or of the input decides between float and integer
			// comparison; floats allow 0.00001 of slack at each end.
			if (m_patternF.matcher(m_strRangValue[1]).matches()
					|| m_patternF.matcher(m_et_keyInput.getText().toString()).matches()) {
				if (Float.valueOf(m_et_keyInput.getText().toString()) < Float
						.valueOf(m_strRangValue[0]) - 0.00001f
						|| Float.valueOf(m_et_keyInput.getText().toString()) > Float
								.valueOf(m_strRangValue[1]) + 0.00001f) {
						editable.delete(
								m_et_keyInput.getText().length() - 1,
								m_et_keyInput.getText().length());
						UiDialog(m_strTitle + mContext.getString(R.string.quzhifanwei) + m_strRangValue[0] + " , " + m_strRangValue[1] + "]");
				}
			} else {
					// The integer check applies only when the upper bound is in integer form and
					// the two bounds differ.
					if (m_patternI.matcher(m_strRangValue[1]).matches()) { 
						if(!Integer.valueOf(m_strRangValue[0]).equals(Integer.valueOf(m_strRangValue[1]))) {
							if (Integer.valueOf(m_et_keyInput.getText().toString()) < Integer.valueOf(m_strRangValue[0])
									|| Integer.valueOf(m_et_keyInput.getText().toString()) > Integer.valueOf(m_strRangValue[1])) {
									editable.delete(m_et_keyInput.getText().length() - 1, m_et_keyInput.getText().toString().length());
									UiDialog(m_strTitle + mContext.getString(R.string.quzhifanwei) + Integer.valueOf(m_strRangValue[0]) + " , " + Integer.valueOf(String.valueOf(m_strRangValue[1])) + "]");
							}
						}
					}
				}
		} else {
				// Neither pattern matches, e.g. "5-" or "1.2.", so the new character is removed
				// silently with no warning.
				editable.delete(m_et_keyInput.getText().length() - 1,
						m_et_keyInput.getText().length());
				return; 
			}
		} catch (Exception e) {
		}
	}
	
	

	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onText(CharSequence text) {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeUp() {

	}
	
	/**
	 * A new alert opens only when none is showing, so rejected keys in quick succession do not
	 * stack dialogs. Both of its buttons just close it.
	 */
	protected void UiDialog(String strPro){
		if(m_UIAlertDialog == null || !m_UIAlertDialog.isShowing()){
			m_UIAlertDialog = new UIDialog(mContext, mContext.getString(R.string.str_tips), strPro, false);
			m_UIAlertDialog.setCanceledOnTouchOutside(false);
			m_UIAlertDialog.show();
			
			m_UIAlertDialog.SetButtonYes(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					m_UIAlertDialog.dismiss();
				}
			});
			m_UIAlertDialog.SetButtonCancel(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					m_UIAlertDialog.dismiss();
					
				}
			});
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Cleared on detach; onCreate is where it becomes true again.
		b_OneClear = false;
		super.onDetachedFromWindow();
	}
}
