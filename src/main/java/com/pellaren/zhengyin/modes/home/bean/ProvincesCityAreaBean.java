package com.pellaren.zhengyin.modes.home.bean;

import java.util.List;

/**
 * Response listing the provinces, the cities of a province or the areas of a city.
 */
public class ProvincesCityAreaBean {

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
     * One province, city or area. Keys as in RAreaBean.
     */
    public static class DataBean {

        private String ID;
        private String CodeName;

        public String getID() {
            return ID;
        }

        public String getCodeName() {
            return CodeName;
        }
    }
}
