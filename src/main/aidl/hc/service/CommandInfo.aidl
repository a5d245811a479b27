package hc.service;

// Declares the Java class hc.service.CommandInfo (src/main/java) as a parcelable for the binder interfaces.
parcelable CommandInfo;
