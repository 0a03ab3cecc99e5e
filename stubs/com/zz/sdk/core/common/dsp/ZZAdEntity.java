// Stand-in for com.zz.sdk.core.common.dsp.ZZAdEntity of the DSP ad SDK (no registry serves it):
// an ad as the DSP callbacks hand it over.
package com.zz.sdk.core.common.dsp;

import java.io.Serializable;

public class ZZAdEntity implements Serializable {

    // the kind of ad: 3 splash, 4 native (see com.lorsatix.Constants.AD_TYPE_*)
    private int dspType;

    public int getDspType() {
        return dspType;
    }
}
