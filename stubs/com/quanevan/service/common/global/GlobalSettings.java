// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.common.global;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.user.model.SUser;

/** The SDK's session and server settings. The seed's session user is signed in when this class loads. */
public final class GlobalSettings {
    public static UserSession userSession = new UserSession();
    public static ServerConfig serverConfig = SeedStore.object("server", ServerConfig.class);

    static {
        userSession.user = UserSession.signIn(SeedStore.object("session", UserSession.Seed.class).userId);
    }

    private GlobalSettings() {
    }

    public static class UserSession {
        /** The signed-in user (a copy of the store's, with its token). */
        public SUser user;

        static class Seed {
            String userId;
        }

        /** A copy of that seed user carrying a new token; null when no such user. */
        public static SUser signIn(String userId) {
            SUser signed = SeedStore.copy(SeedStore.user(userId));
            if (signed != null) {
                signed.token = SeedStore.newToken(userId);
            }
            return signed;
        }
    }

    public static class ServerConfig {
        public String startUpServer;

        public String getStartUpServer() {
            return startUpServer;
        }
    }

    /** Web page addresses on the start-up server, used as prefixes: the app appends ids or "?id=..." parts. */
    public static class UrlKey {
        public static final String AnnualReportUrl = getUrl("/h5/annual-report?homePageId=");
        public static final String ShareStudyClockRecordUrl = getUrl("/h5/study-clock/share");
        public static final String ShareStudyClockRecordForiegnUrl = getUrl("/h5/study-clock/share-foreign");

        public static String getUrl(String path) {
            return "http://" + serverConfig.getStartUpServer() + path;
        }
    }
}
