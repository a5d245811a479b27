package hc.service;

// Declares the Java class hc.service.CollectInfo (src/main/java) as a parcelable for the binder interfaces.
parcelable CollectInfo;
