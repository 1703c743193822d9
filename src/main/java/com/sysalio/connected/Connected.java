package com.sysalio.connected;

/**
 * Entry point of the SDK: an app's Application calls {@link #init} once, with its brand, the
 * action that launches its car application and its market.
 */
public final class Connected {

    /**
     * Brand name shown to the user.
     */
    public static String brandName;

    private static CarBrand carBrand;

    private static String launcherAction;

    private Connected() {
    }

    /**
     * Initializes the SDK for the calling app. From then on the app answers its launcher action:
     * {@link CarApplicationLauncher}, declared for that action in the app's manifest, starts the
     * car session when the car sends it.
     *
     * @param brand the car brand
     * @param carApplicationLauncherAction the action the car sends to launch the car application
     * @param type the market
     */
    public static void init(CarBrand brand, String carApplicationLauncherAction, AppType type) {
        carBrand = brand;
        launcherAction = carApplicationLauncherAction;
    }

    public static CarBrand getCarBrand() {
        return carBrand;
    }

    public static String getLauncherAction() {
        return launcherAction;
    }
}
