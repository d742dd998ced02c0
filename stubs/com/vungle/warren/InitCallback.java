// Stand-in for the Vungle ad network SDK: the outcome of init.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException e);

    void onAutoCacheAdAvailable(String placementId);
}
