/*
 * The example's mod loader: reads the mod's fabric.mod.json and mixin config, creates the entry
 * points, and applies each mixin's @Inject handlers at their targets through host.Injection, as
 * Mixin would at HEAD or TAIL, honouring cancel and refusing a handler that is static where its
 * target is not, or the other way round. Started without the Stellar Remote, it defines the
 * mod's classes itself and refuses the Remote's, so the mod meets a missing Remote as in a game
 * without it.
 */
package dev.ss22.example;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Injection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Loads the mod the way the game's loader would, for the example host. */
public final class ModLoader extends ClassLoader {
  /**
   * Package prefixes. MOD also supplies the mixin package prefix while mixinPackage is still
   * unset.
   */
  private static final String MOD = "dev.ss22.hyperion.";
  private static final String REMOTE = "stellar.remote.";

  private final boolean remote;
  private final String mixinPackage;
  private final JsonObject mod;

  /** Reads fabric.mod.json; with remote false the Stellar Remote's classes are not there. */
  public ModLoader(boolean remote) throws IOException {
    // The parent is the loader of ModLoader itself; every class this loader does not define is
    // delegated to it.
    super(ModLoader.class.getClassLoader());
    this.remote = remote;
    this.mod = json("fabric.mod.json");
    // Only the first mixin config listed in fabric.mod.json is read.
    JsonObject mixins = json(mod.getAsJsonArray("mixins").get(0).getAsString());
    this.mixinPackage = mixins.get("package").getAsString() + ".";
    // The common and client mixin lists are both applied here, so every handler is registered
    // before any entry point exists. A list missing from the config is skipped.
    for (String side : new String[] {"mixins", "client"}) {
      JsonArray names = mixins.getAsJsonArray(side);
      if (names != null) {
        for (JsonElement name : names) {
          apply(mixinPackage + name.getAsString());
        }
      }
    }
  }

  /** The mod's id from fabric.mod.json. */
  public String modId() {
    return mod.get("id").getAsString();
  }

  /** Creates the entry points of one kind ("main" or "client") and returns them. */
  public List<Object> entrypoints(String kind) throws ReflectiveOperationException {
    List<Object> out = new ArrayList<>();
    // A kind absent from entrypoints yields null here, and the loop over it throws.
    JsonArray list = mod.getAsJsonObject("entrypoints").getAsJsonArray(kind);
    for (JsonElement name : list) {
      // Entry points are loaded through this loader and built with their no-argument constructors,
      // in listed order.
      out.add(loadClass(name.getAsString()).getDeclaredConstructor().newInstance());
    }
    return out;
  }

  @Override
  protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    // Without the Remote, its classes are refused even if the parent could load them. This makes
    // the mod's own references to the Remote fail, as in a game without it.
    if (!remote && name.startsWith(REMOTE)) {
      throw new ClassNotFoundException(name);
    }
    // Mixin classes are always defined here. Mod classes are defined here only without the Remote,
    // and everything else goes to the parent. For example, dev.ss22.hyperion.HyperionStars comes
    // from the parent when remote is true and from this loader when it is false.
    boolean mixin = name.startsWith(mixinPackage == null ? MOD + "mixin." : mixinPackage);
    if (!mixin && (remote || !name.startsWith(MOD))) {
      return super.loadClass(name, resolve);
    }
    // The per-name lock and the findLoadedClass check stop a class from being defined twice when
    // loads repeat or race.
    synchronized (getClassLoadingLock(name)) {
      Class<?> found = findLoadedClass(name);
      if (found == null) {
        byte[] bytes = bytes(name);
        if (mixin) {
          bytes = concrete(bytes);
        }
        found = defineClass(name, bytes, 0, bytes.length);
      }
      return found;
    }
  }

  private byte[] bytes(String name) throws ClassNotFoundException {
    // The bytes come from the parent's resources, so a class defined here is built from the same
    // file the parent would load.
    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
      if (in == null) {
        throw new ClassNotFoundException(name);
      }
      return in.readAllBytes();
    } catch (IOException e) {
      throw new ClassNotFoundException(name, e);
    }
  }

  /** A mixin class is abstract; the copy the handlers run on is made concrete. */
  private static byte[] concrete(byte[] bytes) {
    // A writer with no flags is enough, because only the class header's access bits change and
    // method code is copied as read.
    ClassWriter out = new ClassWriter(0);
    new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9, out) {
      @Override
      public void visit(int v, int access, String name, String sig, String sup, String[] ifs) {
        super.visit(v, access & ~Opcodes.ACC_ABSTRACT, name, sig, sup, ifs);
      }
    }, 0);
    return out.toByteArray();
  }

  /** One @Inject as read from the class file (its annotations are not kept for reflection). */
  private record Inject(String handler, String desc, List<String> methods, String at, boolean cancellable) {}

  /** Registers every @Inject handler of one mixin class at its target. */
  @SuppressWarnings("unchecked")
  private void apply(String name) throws IOException {
    byte[] bytes;
    try {
      bytes = bytes(name);
    } catch (ClassNotFoundException e) {
      // A mixin listed in the config but missing from the classpath stops loading with an
      // IOException.
      throw new IOException("mixin " + name + " is listed but missing", e);
    }
    // Targets are collected from the class-type values inside @Mixin's arrays; values that are not
    // types are skipped.
    List<Type> targets = new ArrayList<>();
    List<Inject> injects = new ArrayList<>();
    new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
      @Override
      public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
        if (!desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
          return null;
        }
        return new AnnotationVisitor(Opcodes.ASM9) {
          @Override
          public AnnotationVisitor visitArray(String key) {
            return new AnnotationVisitor(Opcodes.ASM9) {
              @Override
              public void visit(String k, Object value) {
                if (value instanceof Type type) {
                  targets.add(type);
                }
              }
            };
          }
        };
      }

      @Override
      public MethodVisitor visitMethod(int access, String handler, String desc, String sig, String[] ex) {
        return new MethodVisitor(Opcodes.ASM9) {
          @Override
          public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
            if (!annotation.equals("Lorg/spongepowered/asm/mixin/injection/Inject;")) {
              return null;
            }
            List<String> methods = new ArrayList<>();
            // at defaults to HEAD when @At gives no value. One-element arrays let the anonymous
            // visitors write these values.
            String[] at = {"HEAD"};
            boolean[] cancellable = {false};
            return new AnnotationVisitor(Opcodes.ASM9) {
              @Override
              public void visit(String key, Object value) {
                if (key.equals("cancellable")) {
                  cancellable[0] = (Boolean) value;
                }
              }

              @Override
              public AnnotationVisitor visitArray(String key) {
                return new AnnotationVisitor(Opcodes.ASM9) {
                  @Override
                  public void visit(String k, Object value) {
                    // Only the plain values of the method array are kept. A nested annotation met
                    // inside any array is read as the @At.
                    if (key.equals("method")) {
                      methods.add((String) value);
                    }
                  }

                  @Override
                  public AnnotationVisitor visitAnnotation(String k, String d) {
                    return atValue(at);
                  }
                };
              }

              @Override
              public AnnotationVisitor visitAnnotation(String key, String d) {
                return atValue(at);
              }

              @Override
              public void visitEnd() {
                // The inject is recorded only at visitEnd, once all of its values have been read.
                injects.add(new Inject(handler, desc, methods, at[0], cancellable[0]));
              }
            };
          }
        };
      }
    }, ClassReader.SKIP_CODE);
    try {
      // The mixin is loaded through this loader, which makes it concrete. One instance receives
      // every non-static handler.
      Class<?> mixin = loadClass(name);
      Object self = mixin.getDeclaredConstructor().newInstance();
      for (Inject inject : injects) {
        // Handlers are matched by name and descriptor because a name alone can be overloaded. No
        // match throws NoSuchElementException, which is not wrapped below.
        Method handler = Arrays.stream(mixin.getDeclaredMethods())
            .filter(m -> m.getName().equals(inject.handler())
                && Type.getMethodDescriptor(m).equals(inject.desc()))
            .findFirst().orElseThrow();
        handler.setAccessible(true);
        Object receiver = Modifier.isStatic(handler.getModifiers()) ? null : self;
        // taken is the number of target arguments the handler accepts, since its last parameter is
        // the CallbackInfo. For example, a handler of (int, CallbackInfo) on a three-argument
        // target gets only the first argument, while extra slots are padded with null.
        int taken = handler.getParameterCount() - 1;
        for (Type target : targets) {
          Class<?> type = loadClass(target.getClassName());
          for (String method : inject.methods()) {
            for (Method found : type.getDeclaredMethods()) {
              // Any same-named method of the target whose static modifier differs from the
              // handler's rejects the whole mixin, even if another overload would match.
              if (found.getName().equals(method)
                  && Modifier.isStatic(found.getModifiers()) != Modifier.isStatic(handler.getModifiers())) {
                throw new IOException("mixin " + name + ": " + inject.handler() + " and " + method
                    + " differ in being static");
              }
            }
            Injection.register(type, method, inject.at(), (on, args, info) -> {
              Object[] call = Arrays.copyOf(args, taken + 1);
              // Each invocation gets its own info. It is returnable when the caller's info is,
              // seeded with the caller's current return value, and cancellable as the annotation
              // says.
              CallbackInfo own = info instanceof CallbackInfoReturnable<?> returning
                  ? new CallbackInfoReturnable<>(method, inject.cancellable(), returning.getReturnValue())
                  : new CallbackInfo(method, inject.cancellable());
              call[taken] = own;
              handler.invoke(receiver, call);
              // A cancelled returnable info copies its return value to the caller's info, and a
              // plain cancel is passed on with cancel. An info left uncancelled changes nothing
              // for the caller.
              if (own instanceof CallbackInfoReturnable<?> returned && own.isCancelled()) {
                ((CallbackInfoReturnable<Object>) info).setReturnValue(returned.getReturnValue());
              } else if (own.isCancelled()) {
                info.cancel();
              }
            });
          }
        }
      }
    } catch (ReflectiveOperationException e) {
      // Reflection failures while loading, instantiating or invoking setup are rethrown as
      // IOException naming the mixin.
      throw new IOException("mixin " + name + " could not be applied", e);
    }
  }

  private static AnnotationVisitor atValue(String[] at) {
    return new AnnotationVisitor(Opcodes.ASM9) {
      @Override
      public void visit(String key, Object value) {
        // Only the value key sets at[0]; any other key of the annotation is ignored.
        if (key.equals("value")) {
          at[0] = (String) value;
        }
      }
    };
  }

  private static JsonObject json(String resource) throws IOException {
    // Resources are read through ModLoader's own class loader, not through this loader.
    try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(resource)) {
      if (in == null) {
        throw new IOException(resource + " is missing");
      }
      return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
  }
}
