package hc.service;

// Declares the Java class hc.service.UploadFileToDBInfo (src/main/java) as a parcelable for the binder interfaces.
parcelable UploadFileToDBInfo;
