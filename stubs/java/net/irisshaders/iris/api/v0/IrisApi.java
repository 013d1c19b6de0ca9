/* Stand-in for the Iris shader mod's public API (net.irisshaders.iris.api.v0.IrisApi): only the members this project calls, plus a host setter for the answer. */
package net.irisshaders.iris.api.v0;

/** Iris's API entry point: whether a shader pack is in use. */
public interface IrisApi {

    /** The API instance. */
    static IrisApi getInstance() {
        return Answer.INSTANCE;
    }

    /** Whether a shader pack is in use. */
    boolean isShaderPackInUse();

    /** Host entry: sets what {@link #isShaderPackInUse()} answers from now on. */
    static void setShaderPackInUse(boolean inUse) {
        Answer.inUse = inUse;
    }

    /** The one instance, answering what the host set (false until set). */
    final class Answer implements IrisApi {
        private static final Answer INSTANCE = new Answer();
        private static volatile boolean inUse;

        private Answer() {
        }

        @Override
        public boolean isShaderPackInUse() {
            return inUse;
        }
    }
}
