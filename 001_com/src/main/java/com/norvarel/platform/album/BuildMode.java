/*
 * Ties each build mode to a fixed pair of base URLs, one returned by getHost and one by
 * getOssHost. Every constant overrides both abstract getters, so a new constant without them does
 * not compile.
 */
package com.norvarel.platform.album;

public enum BuildMode {
    RELEASE {
        @Override
        public String getHost() {
            return "https://media.example";
        }

        @Override
        public String getOssHost() {
            return "http://oss.example";
        }
    },
    PRE_RELEASE {
        @Override
        public String getHost() {
                return "https://staging-media.example";
        }

        @Override
        public String getOssHost() {
            return "http://staging-oss.example";
        }
    },
    /**
     * DEBUG's main host is a plain-HTTP local network address rather than a named host.
     */
    DEBUG {
        @Override
        public String getHost() {
                return "http://172.25.20.5:9090";
        }

        @Override
        public String getOssHost() {
            return "http://dev-oss.example";
        }
    };

    public abstract String getHost();
    public abstract String getOssHost();
}
