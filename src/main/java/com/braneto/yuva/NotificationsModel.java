package com.braneto.yuva;

/**
 * Plain holder for one notification of getNotifications.php.
 */
public class NotificationsModel {
    public String title;
    public String message;
    public String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
