/*
 * Reuses Counter's count and inc under REQUEST scope, so each request gets a new instance and inc
 * always shows 1.
 */
package edu.garvenex.abastos.f.app;

import edu.garvenex.abastos.f.annotation.FBean;

@FBean(scope = "REQUEST")
public class Hits extends Counter {
}
