/*
 * Two bean classes, one public and one package-private, share the bean name same.
 */
package edu.garvenex.abastos.f.bad.twobeans;

import edu.garvenex.abastos.f.annotation.FBean;

@FBean(name = "same")
public class Wrong {
}

@FBean(name = "same")
class Other {
}
