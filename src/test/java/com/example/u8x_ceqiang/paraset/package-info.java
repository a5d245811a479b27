/** The application is created at its first use, after the host has registered the tester's devices. */
@LazyApplication(LazyLoad.ON)
package com.example.u8x_ceqiang.paraset;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
