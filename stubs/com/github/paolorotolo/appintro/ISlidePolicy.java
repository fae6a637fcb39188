/* Stand-in for AppIntro's slide policy (com.github.paolorotolo:appintro), which is not served in an AndroidX build. */
package com.github.paolorotolo.appintro;

public interface ISlidePolicy {
    /** While false, the intro does not leave this slide. */
    boolean isPolicyRespected();

    /** Called when the user asks for the next slide while the policy is not respected. */
    void onUserIllegallyRequestedNextPage();
}
