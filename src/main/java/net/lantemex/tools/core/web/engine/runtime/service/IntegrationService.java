/*
 * Empty interface extending TaskSpec, so instances can go wherever a TaskSpec is expected.
 */
package net.lantemex.tools.core.web.engine.runtime.service;

import net.lantemex.tools.core.sdk.command.bridge.spec.TaskSpec;

public interface IntegrationService extends TaskSpec {
}
