package com.braneto.yuva;

/**
 * Plain holder for one entry of getSearch.php, with the name of its category.
 */
public class SearchModel {
    public String name;
    public String mobile;
    public String address;
    public String categoryName;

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

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
