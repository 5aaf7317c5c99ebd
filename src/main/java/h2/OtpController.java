package h2;

import base.BaseFragment;

/** Runs an OTP screen's request; its host is the screen it reports to. */
public class OtpController {
    public BaseFragment host;
}
