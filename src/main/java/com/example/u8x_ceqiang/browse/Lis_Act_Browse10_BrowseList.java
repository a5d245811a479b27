package com.example.u8x_ceqiang.browse;

/**
 * A callback with one method that passes a boolean select flag.
 */
public interface Lis_Act_Browse10_BrowseList
{
    public void initGjCheckBoxSelect(boolean isSelect);
}
