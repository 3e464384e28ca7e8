/*
 * Records bound services by object identity, each with an eligibility flag; selected returns a
 * service only when exactly one is eligible, and otherwise null.
 */
package io.github.norravo.ithomeadkill.settings

import java.util.IdentityHashMap

class ServiceSessions<T : Any> {
  private val eligible = IdentityHashMap<T, Boolean>()

  @Synchronized
  fun bind(service: T, api: Int, properties: Long) {
    // Eligible only with API 102+ and property bit 2 set.
    eligible[service] = api >= 102 && properties and 2L != 0L
  }

  @Synchronized
  fun died(service: T) {
    eligible.remove(service)
  }

  @Synchronized
  fun selected(): T? = eligible.keys.filter { eligible[it] == true }.singleOrNull()
}
