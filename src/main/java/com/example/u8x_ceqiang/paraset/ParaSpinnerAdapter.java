package com.example.u8x_ceqiang.paraset;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter over a string array whose shown text takes a colour resource, so that a
 * spinner can look disabled (grey) or active.
 */
public class ParaSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Zero means no colour has been set, so the default text colour stays. A resource id of 0 is
     * never a valid colour.
     */
    private int m_nTextColor = 0;

    public ParaSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }

    //颜色资源id
    public void setTextClolr(int colorResId) {
        m_nTextColor = colorResId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the closed spinner's view is tinted. Dropdown rows come from getDropDownView and
        // keep their default colour.
        View view = super.getView(position, convertView, parent);
        if (m_nTextColor != 0 && view instanceof TextView) {
            ((TextView) view).setTextColor(getContext().getResources().getColor(m_nTextColor));
        }
        return view;
    }
}
