package com.pellaren.zhengyin.modes.home.bean;

import java.util.List;

/**
 * Response listing the home page carousel images.
 */
public class GetImageListBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    private List<DataBean> Data;

    public boolean isSuccess() {
        return Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One carousel image: its url and the page it opens.
     */
    public static class DataBean {

        private String imageurl;
        /** Address opened when the image is tapped; may be empty. */
        private String location;

        public String getImageurl() {
            return imageurl;
        }

        public String getLocation() {
            return location;
        }
    }
}
