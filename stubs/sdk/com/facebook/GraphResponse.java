// Stand-in for the Facebook SDK's login (a sign-in service that is not reached here). The response
// that comes with a Graph request's answer; the app reads the JSON object handed beside it.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
