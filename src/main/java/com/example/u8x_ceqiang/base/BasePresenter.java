package com.example.u8x_ceqiang.base;

/**
 * Marks the presenters of the MVP pairs.
 */
public interface BasePresenter {
}
