package app.support;

import app.scan.bluetooth.ConfigValues;

import fr.inria.es.electrosmart.MainApplication;
import fr.inria.es.electrosmart.R;

public class SyncConfig {

    /**
     * The maximum over several fixed bounds and the converted value for 31; because 0 is among
     * them, the result is never below 0.
     */
    public static final int upperBound =
            Math.max(-51,
                    Math.max(-24,
                            Math.max(ConfigValues.asuToDbm(31),
                                    Math.max(-44,
                                            Math.max(0,
                                                    Math.max(-1, -1))))));
    /**
     * The minimum over several fixed bounds and the converted value for 0; because -150 is among
     * them, the result is never above -150.
     */
    public static final int lowerBound =
            Math.min(-113,
                    Math.min(-120,
                            Math.min(ConfigValues.asuToDbm(0),
                                    Math.min(-140,
                                            Math.min(-120,
                                                    Math.min(-150, -150))))));

    /**
     * Read from resources during class initialization, so MainApplication.appContext must be set
     * before SyncConfig is first used.
     */
    public static final String contentAuthority = MainApplication.appContext.getResources().getString(R.string.content_authority);

    public static final String accountType = MainApplication.appContext.getResources().getString(R.string.account_type);

}
