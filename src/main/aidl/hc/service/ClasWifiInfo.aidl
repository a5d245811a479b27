package hc.service;

// Declares the Java class hc.service.ClasWifiInfo (src/main/java) as a parcelable for the binder interfaces.
parcelable ClasWifiInfo;
