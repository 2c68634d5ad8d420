/*
 * Holds the host string that Dagger injects under the name call_host.
 */
package com.example.convo.app.sip;

import javax.inject.Inject;
import javax.inject.Named;

public class CnvSipClientConfig {

    @Inject @Named("call_host") String sipHost;


}
