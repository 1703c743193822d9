package com.sysalio.connected.util.token;

/**
 * What a login sends: the sign-in service's token URL, the app's client credentials (already in
 * the encoded Basic form), the user's name and password, and the car's VIN (null for the default).
 */
public class TokenData {

    private final String tokenUrl;

    private final String clientCredentials;

    private final String userName;

    private final String password;

    private final String vin;

    public TokenData(String tokenUrl, String clientCredentials, String userName, String password, String vin) {
        this.tokenUrl = tokenUrl;
        this.clientCredentials = clientCredentials;
        this.userName = userName;
        this.password = password;
        this.vin = vin;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public String getClientCredentials() {
        return clientCredentials;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getVin() {
        return vin;
    }
}
