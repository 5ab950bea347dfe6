/*
 * Serializable holder for a bill's invoice choice: an int invoice type code, the invoice header
 * and the taxpayer number, all set through the constructor and changeable through setters. Because
 * it is Serializable, it can be put into an Intent or Bundle as an extra.
 */
package com.pellaren.zhengyin.modes.home.bean;

import java.io.Serializable;

public class BillBean implements Serializable {
    /**
     * invoicetype : 0 (0：不需要发票；1：需要发票；)
     * invoicehead :发票抬头
     * taxpayer : 纳税人识别号
     */

    private int invoicetype;
    private String invoicehead;
    private String taxpayer;

    public BillBean(int invoicetype, String invoicehead, String taxpayer) {
        this.invoicetype = invoicetype;
        this.invoicehead = invoicehead;
        this.taxpayer = taxpayer;
    }

    public int getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(int invoicetype) {
        this.invoicetype = invoicetype;
    }

    public String getInvoicehead() {
        return invoicehead;
    }

    public void setInvoicehead(String invoicehead) {
        this.invoicehead = invoicehead;
    }

    public String getTaxpayer() {
        return taxpayer;
    }

    public void setTaxpayer(String taxpayer) {
        this.taxpayer = taxpayer;
    }
}
