/*
 * Keeps one DmiCoreServer for the whole JVM and points the app's three SOAP clients at it on every
 * call to url().
 */
package com.ixsalin.clinisys.planningbloc;

import com.ixsalin.clinisys.planningbloc.webservice.BlocWS;
import com.ixsalin.clinisys.planningbloc.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;

import dmicore.DmiCoreServer;

/**
 * The dmi-core stand-in (stubs/dmicore) for tests. {@link #url()} starts it on first use, on a
 * free port, and never stops it; sets the system property {@code planningbloc.server} to its URL,
 * so the clinic chosen at login points at it; connects the app's three SOAP clients to it; and
 * returns the URL. Call it in each test's setup (it reconnects the clients every time).
 * Its data lives as long as the JVM (one per Robolectric sandbox) and is shared by every test:
 * change only the reservations your test creates (SignInAndPlanningTest reads today's seeded ones).
 */
public final class StandIn {
    private static DmiCoreServer server;

    private StandIn() {
    }

    /**
     * Synchronized, so two callers at once cannot both see server as null and start two servers.
     */
    public static synchronized String url() {
        if (server == null) {
            server = DmiCoreServer.start(0);
            // The property is set only when the server starts, so it keeps that first URL for the
            // life of the JVM.
            System.setProperty("planningbloc.server", server.url());
        }
        String url = server.url();
        // Reconnects on every call, not only the first, so a test that replaced a client's
        // transport gets it back at the next test's setup.
        DossierSoinWSService.Connection(url);
        WebServiceMedecinEventsService.Connection(url);
        BlocWS.Connection(url);
        return url;
    }
}
