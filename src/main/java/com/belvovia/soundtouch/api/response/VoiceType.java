/*
 * Holds the category screen's response: a list of labels used as tab entries and a list of content
 * entries that VoiceTypeAdapter shows as cover rows. LabelsBean implements Parcelable so labels
 * can travel in a Parcel, with the Parcel constructor reading fields in the same order
 * writeToParcel writes them, lid then label. ContentBean has the same nine fields as
 * VoiceList.CategoryBean.
 */
package com.belvovia.soundtouch.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.List;

public class VoiceType extends ResponseModel {

    private List<LabelsBean> labels;
    private List<ContentBean> content;

    public List<LabelsBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelsBean> labels) {
        this.labels = labels;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Its only constructor takes a Parcel and is called by CREATOR.
     */
    public static class LabelsBean implements CustomTabEntity, Parcelable {
        private int lid;
        private  String label;

        /**
         * Reads must stay in the order writeToParcel writes, lid before label; changing one side
         * without the other misreads the data.
         */
        protected LabelsBean(Parcel in) {
            lid = in.readInt();
            label = in.readString();
        }

        /**
         * Parcelable needs this static field named CREATOR to rebuild single instances and typed
         * arrays.
         */
        public static final Creator<LabelsBean> CREATOR = new Creator<LabelsBean>() {
            @Override
            public LabelsBean createFromParcel(Parcel in) {
                return new LabelsBean(in);
            }

            @Override
            public LabelsBean[] newArray(int size) {
                return new LabelsBean[size];
            }
        };

        public int getLid() {
            return lid;
        }

        public void setLid(int lid) {
            this.lid = lid;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String getTabTitle() {
            // The tab shows the label text as its title.
            return getLabel();
        }

        @Override
        public int getTabSelectedIcon() {
            // Returns 0 for both icon methods, so no icon resource is supplied.
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(lid);
            parcel.writeString(label);
        }
    }

    /**
     * VoiceTypeAdapter reads cvname as the row text, titlecover as the cover image and docid as
     * the extra passed to the detail screen.
     */
    public static class ContentBean  {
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
}
