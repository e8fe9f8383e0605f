/*
 * Serializable settings for the season-pass module: server base URL, credentials, venue id, user
 * id and app user id. Values come either from the public constructor or from the inner Builder,
 * which sets fields on one instance and returns that same instance. Only userId has a public
 * setter, so it can be filled in after construction.
 */
package biz.te2.seasonpasses;

import java.io.Serializable;

public class SeasonPassModuleConfig implements Serializable {

    private String baseURL, authName, authPass, venueId,
            userId="", appUserId;

    /**
     * Empty constructor reached only through Builder, leaving every field except userId null.
     */
    private SeasonPassModuleConfig(){
    };

    /**
     * Leaves userId at its initial empty value. It has to be supplied later through setUserId or a
     * Builder.
     */
    public SeasonPassModuleConfig(String baseURL, String authName, String authPass, String venueId, String appUserId){
        this.baseURL = baseURL;
        this.authName = authName;
        this.authPass = authPass;
        this.venueId = venueId;
        this.appUserId = appUserId;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getAuthName() {
        return authName;
    }

    public String getAuthPass() {
        return authPass;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppUserId() {
        return appUserId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * A non-static inner class, so each Builder needs an enclosing instance (config.new
     * Builder()). Its setters write straight into the wrapped config, and build returns that
     * object rather than a copy. Calling a setter after build therefore still changes the returned
     * config.
     */
    public class Builder{

        SeasonPassModuleConfig mSeasonPassModuleConfig;


        public Builder(){
             mSeasonPassModuleConfig = new SeasonPassModuleConfig();
        }

        /**
         * Wraps an existing config, so the setters change that object in place.
         */
        public Builder(SeasonPassModuleConfig seasonPassModuleConfig){
            mSeasonPassModuleConfig = seasonPassModuleConfig;
        }

        public Builder setBaseURL(String baseURL){
            mSeasonPassModuleConfig.baseURL = baseURL;
            return this;
        }

        public Builder setAuthName(String authName){
            mSeasonPassModuleConfig.authName = authName;
            return this;
        }

        public Builder setAuthPass(String authPass){
            mSeasonPassModuleConfig.authPass = authPass;
            return this;
        }

        public Builder setVenueId(String venueId){
            mSeasonPassModuleConfig.venueId = venueId;
            return this;
        }

        public Builder setUserId(String userId){
            mSeasonPassModuleConfig.userId = userId;
            return this;
        }

        public Builder setAppUserId(String appUserId){
            mSeasonPassModuleConfig.appUserId = appUserId;
            return this;
        }

        public SeasonPassModuleConfig build(){
            return mSeasonPassModuleConfig;
        }
    }
}
