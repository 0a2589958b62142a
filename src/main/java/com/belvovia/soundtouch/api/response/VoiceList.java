/*
 * Holds a voice-list response: one category header and its list of voices. VoicesBean mixes server
 * fields with display flags that YuyinListAdapter toggles to show a row's number, a playing marker
 * or a saved state, and its deleteUrlTarget chooses between dropping a saved preference entry and
 * deleting a local file by looking at the url. The same bean also stands for local recordings when
 * VoiceListAdapter builds it from files, with the file path in voiceurl.
 */
package com.belvovia.soundtouch.api.response;

import com.belvovia.soundtouch.App;
import com.belvovia.soundtouch.utils.SharedPreferencesUtil;
import com.tc.library.utils.FileUtil;
import com.tc.library.utils.StringUtil;

import java.util.List;

public class VoiceList extends ResponseModel {


    private CategoryBean category;
    private List<VoicesBean> voices;

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public List<VoicesBean> getVoices() {
        return voices;
    }

    public void setVoices(List<VoicesBean> voices) {
        this.voices = voices;
    }

    /**
     * Carries the same nine fields as VoiceType.ContentBean; YuyinListAdapter reads only cvname
     * from it.
     */
    public static class CategoryBean {
        private int docid;
        private String titlecover;
        private String nickname;
        private String headurl;
        private int hotint;
        private String label;
        private int lid;
        private String cvname;
        private int isshare;

        public int getDocid() {
            return docid;
        }

        public void setDocid(int docid) {
            this.docid = docid;
        }

        public String getTitlecover() {
            return titlecover;
        }

        public void setTitlecover(String titlecover) {
            this.titlecover = titlecover;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public int getHotint() {
            return hotint;
        }

        public void setHotint(int hotint) {
            this.hotint = hotint;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getLid() {
            return lid;
        }

        public void setLid(int lid) {
            this.lid = lid;
        }

        public String getCvname() {
            return cvname;
        }

        public void setCvname(String cvname) {
            this.cvname = cvname;
        }

        public int getIsshare() {
            return isshare;
        }

        public void setIsshare(int isshare) {
            this.isshare = isshare;
        }
    }

    public static class VoicesBean  {
        /**
         * Gson, as YuyinListAdapter uses it, names JSON keys after fields, so this one is written
         * as "Vid".
         */
        private int Vid;
        private String voicename;
        private String voiceurl;
        private int vocietype;
        /**
         * Defaults to false, so no row starts out showing the playing marker.
         */
        private boolean showyin;//显示正在播放
        /**
         * Starts true so a fresh row shows its number; YuyinListAdapter sets it false while the
         * clip plays.
         */
        private boolean shownum=true;//显示索引
        private boolean collection;//是否已收藏

        public int getVid() {
            return Vid;
        }

        public void setVid(int vid) {
            Vid = vid;
        }

        public String getVoicename() {
            return voicename;
        }

        public void setVoicename(String voicename) {
            this.voicename = voicename;
        }

        public String getVoiceurl() {
            return voiceurl;
        }

        public void setVoiceurl(String voiceurl) {
            this.voiceurl = voiceurl;
        }

        public int getVocietype() {
            return vocietype;
        }

        public void setVocietype(int vocietype) {
            this.vocietype = vocietype;
        }

        public boolean isShowyin() {
            return showyin;
        }

        public void setShowyin(boolean showyin) {
            this.showyin = showyin;
        }

        public boolean isShownum() {
            return shownum;
        }

        public void setShownum(boolean shownum) {
            this.shownum = shownum;
        }
        public boolean isCollection() {
            return collection;
        }

        public void setCollection(boolean collection) {
            this.collection = collection;
        }

        /**
         * 如果是url 则 删除sp, 否则就删除这个文件。
         */
        public void deleteUrlTarget() {
            // A null or empty url returns without touching preferences or files.
            if(!StringUtil.isNotEmpty(voiceurl)){
                return;
            }

            // The test is a plain substring check, so any url containing "http" anywhere,
            // including one starting with https, takes the preference branch.
            if(voiceurl.contains("http")){
                // The application context is used because the bean holds no context of its own.
                SharedPreferencesUtil.removeUserVoiceCollectionByVoiceUrl(App.getApplication().getApplicationContext(),voiceurl);
            }else{
                // Reached for file paths such as those VoiceListAdapter builds from a File array.
                FileUtil.deleteFile(voiceurl);
            }
        }
    }



}
