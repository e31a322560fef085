/*
 * Holds one category as plain strings: image URL, short and full name, display count and bare
 * count, ID, and the two flag strings that later decide the detail screen's layout. The fields are
 * public and are also exposed through getter and setter pairs.
 */
package com.braneto.yuva;

public class CategoryModel {
    public String categoryImage;
    public String categoryName;
    public String categoryCount;
    public String categoryNameFull;
    public String categoryOnlyCount;
    public String categoryID;
    /**
     * Kept as a string; CategoryDetail and CategoryDetailAdapter treat exactly "0" as no address,
     * and CategoryAdapter forwards the value unchanged.
     */
    public String addressExists;
    /**
     * Same convention as addressExists: "0" hides the blood group, and any other value shows it on
     * the detail cards.
     */
    public String bloodGroupExists;

    /**
     * Each assignment copies a field onto itself, so a new model starts with every field null and
     * is filled only through the setters or direct field writes.
     */
    public CategoryModel(){
        this.categoryImage = categoryImage;
        this.categoryName = categoryName;
        this.categoryCount = categoryCount;
        this.categoryNameFull = categoryNameFull;
        this.categoryOnlyCount = categoryOnlyCount;
        this.categoryID = categoryID;
        this.addressExists = addressExists;
        this.bloodGroupExists = bloodGroupExists;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(String categoryCount) {
        this.categoryCount = categoryCount;
    }

    public String getCategoryNameFull() {
        return categoryNameFull;
    }

    public void setCategoryNameFull(String categoryNameFull) {
        this.categoryNameFull = categoryNameFull;
    }

    public String getCategoryOnlyCount() {
        return categoryOnlyCount;
    }

    public void setCategoryOnlyCount(String categoryOnlyCount) {
        this.categoryOnlyCount = categoryOnlyCount;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getAddressExists() {
        return addressExists;
    }

    public void setAddressExists(String addressExists) {
        this.addressExists = addressExists;
    }

    public String getBloodGroupExists() {
        return bloodGroupExists;
    }

    public void setBloodGroupExists(String bloodGroupExists) {
        this.bloodGroupExists = bloodGroupExists;
    }
}
