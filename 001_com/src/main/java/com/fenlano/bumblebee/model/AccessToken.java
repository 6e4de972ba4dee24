/*
 * Serializable holder for a bucket, an endpoint and nested Credentials (key id, key secret,
 * expiration, security token). With no setters or constructors, the fields get values only from
 * outside, such as reflection-based deserialization matching the field names.
 */
package com.fenlano.bumblebee.model;

import java.io.Serializable;

public class AccessToken implements Serializable {

    private String bucket;
    private String end_point;

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return end_point;
    }

    public Credentials getCredentials() {
        // Credentials here names the field, because Java reads a simple name in an expression as a
        // variable before a type.
        return Credentials;
    }

    private Credentials Credentials;

    public static class Credentials implements Serializable {
        private String AccessKeyId;
        private String AccessKeySecret;
        private String Expiration;
        private String SecurityToken;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }
    }

}
