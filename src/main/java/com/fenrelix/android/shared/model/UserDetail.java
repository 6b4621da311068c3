package com.fenrelix.android.shared.model;

/**
 * The signed-in user's profile as the API gives it.
 */
public class UserDetail {

    private String name;
    private String cpf;
    private String telephone;

    public String getName() {
        return name;
    }

    public String getCpf() {
        return cpf;
    }

    public String getTelephone() {
        return telephone;
    }
}
