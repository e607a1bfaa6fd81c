package net.lantemex.tools.core.common.download.stage;

/**
 * 105: starts a download from the beginning; it goes on as a resume from offset 0 does.
 */
public class ConnectStage extends ResumeStage {
}
