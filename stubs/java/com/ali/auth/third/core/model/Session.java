// Stand-in for the Alibaba account session (com.ali.auth.third.core.model.Session) that the
// Baichuan login answers with; the app sends it to its server as JSON.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String userid;
}
