package hc.service;

// Declares the Java class hc.service.Bean_HtModel (src/main/java) as a parcelable for the binder interfaces.
parcelable Bean_HtModel;
