package com.fenrelix.android.shared;

import io.realm.RealmModel;

/**
 * A bus company; image is the path of its logo under the image base URL.
 */
public class BusCompany implements RealmModel {

    private String companyKey;
    private String name;
    private String image;
    private String nickname;

    public BusCompany() {
    }

    public BusCompany(String companyKey, String name, String image, String nickname) {
        this.companyKey = companyKey;
        this.name = name;
        this.image = image;
        this.nickname = nickname;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }
}
