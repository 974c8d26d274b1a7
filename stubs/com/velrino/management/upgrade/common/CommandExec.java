// Stand-in for the host upgrade framework's command runner: starts the command as a real process and waits for it.
package com.velrino.management.upgrade.common;

import java.io.IOException;

public class CommandExec {
    private final String[] command;

    public CommandExec(String[] command) {
        this.command = command;
    }

    public Result run() throws CommandExecException {
        try {
            return new Result(new ProcessBuilder(command).inheritIO().start().waitFor());
        } catch (IOException | InterruptedException e) {
            throw new CommandExecException(e);
        }
    }

    public static class Result {
        private final int exitCode;

        Result(int exitCode) {
            this.exitCode = exitCode;
        }

        public int getExitCode() {
            return exitCode;
        }
    }

    public static class CommandExecException extends Exception {
        CommandExecException(Throwable cause) {
            super(cause);
        }
    }
}
