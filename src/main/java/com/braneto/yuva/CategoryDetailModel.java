package com.braneto.yuva;

/**
 * Plain holder for one entry of a category, as CategoryDetail parses it from getCategoryDetail.php.
 */
public class CategoryDetailModel {
    public String name;
    public String mobile;
    public String address;
    public String bloodGroup;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }
}
