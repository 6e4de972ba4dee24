/*
 * Holds a temporary storage access grant: bucket and end_point for the upload target, the assumed
 * role user, the credentials and a request id. All three classes implement Serializable, so the
 * nested object can go through Java serialization as a whole; a non-Serializable field type would
 * make that fail.
 */
package com.norvarel.platform.album.model;

import java.io.Serializable;

public class AliOssTokenModel implements Serializable {

    private String bucket;
    private String end_point;
    private AssumedRoleUserEntity AssumedRoleUser;
    private CredentialsEntity Credentials;
    private String RequestId;

    public AssumedRoleUserEntity getAssumedRoleUser() {
        return AssumedRoleUser;
    }

    public void setAssumedRoleUser(AssumedRoleUserEntity assumedRoleUser) {
        this.AssumedRoleUser = assumedRoleUser;
    }

    public CredentialsEntity getCredentials() {
        return Credentials;
    }

    public void setCredentials(CredentialsEntity credentials) {
        this.Credentials = credentials;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        this.RequestId = requestId;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEnd_point() {
        return end_point;
    }

    public void setEnd_point(String end_point) {
        this.end_point = end_point;
    }

    /**
     * Identity of the assumed role: its Arn and AssumedRoleId strings.
     */
    public static class AssumedRoleUserEntity implements Serializable{

        private String Arn;
        private String AssumedRoleId;

        public String getArn() {
            return Arn;
        }

        public void setArn(String arn) {
            this.Arn = arn;
        }

        public String getAssumedRoleId() {
            return AssumedRoleId;
        }

        public void setAssumedRoleId(String assumedRoleId) {
            this.AssumedRoleId = assumedRoleId;
        }
    }

    /**
     * The access key pair and security token that are used together for a request. Expiration is
     * kept as a raw string and nothing here checks it.
     */
    public static class CredentialsEntity  implements Serializable{

        private String AccessKeyId;
        private String AccessKeySecret;
        private String Expiration;
        private String SecurityToken;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.AccessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.AccessKeySecret = accessKeySecret;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String expiration) {
            this.Expiration = expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.SecurityToken = securityToken;
        }
    }
}
