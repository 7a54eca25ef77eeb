/*
 * Stand-in for a sound device: these machines have none, and the host's
 * Manager.createPlayer opens a javax.sound.sampled.Clip. This provider
 * (registered in META-INF/services) offers one mixer whose Clips accept
 * any stream, keep their open and running state, and play nothing.
 */
package Escape;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class SilentMixerProvider extends MixerProvider {

    private static final Mixer.Info INFO =
            new Mixer.Info("Silent mixer", "Escape", "Plays nothing: no sound device", "1.0") { };

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != null && !INFO.equals(info)) {
            throw new IllegalArgumentException("Mixer not supported: " + info);
        }
        return (Mixer) silent(Mixer.class);
    }

    /* ================= MIXER & CLIP ================= */

    // The mixer hands out Clips; a Clip keeps its state and plays nothing
    private static Object silent(Class type) {
        return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(),
                new Class[] {type}, new InvocationHandler() {

            private boolean open = false;
            private boolean running = false;

            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                // Every line request gets a Clip; a real Mixer throws IllegalArgumentException for
                // lines it does not support.
                if (name.equals("getLine")) return silent(Clip.class);
                if (name.equals("getMixerInfo")) return INFO;
                if (name.equals("isLineSupported")) return Boolean.TRUE;
                if (name.equals("getMaxLines")) return AudioSystem.NOT_SPECIFIED;
                if (name.equals("open")) open = true;
                if (name.equals("close")) open = running = false;
                if (name.equals("start") || name.equals("loop")) running = true;
                if (name.equals("stop")) running = false;
                if (name.equals("isOpen")) return open;
                if (name.equals("isRunning") || name.equals("isActive")) return running;
                if (name.equals("equals")) return proxy == args[0];
                if (name.equals("hashCode")) return System.identityHashCode(proxy);
                if (name.equals("toString")) return "Silent " + type.getSimpleName();

                // Nothing else to report: zero or nothing
                Class result = method.getReturnType();
                if (result == boolean.class) return Boolean.FALSE;
                // Positions and lengths stay 0 even while running, unlike a real Clip.
                if (result == int.class) return 0;
                if (result == long.class) return 0L;
                if (result == float.class) return 0f;
                return null;
            }
        });
    }
}
