/*
 * Wraps a DefaultStateRegistry and a DefaultStateHolder. Registration, save checks and consumption
 * are passed to the registry, while provideState composes content through the holder and registers
 * a per-key effect. Before each save, the holder's entries for every key in keyMetadata are
 * dropped.
 */
package unnamed;

import java.util.Map;

public final class CachedStateMap implements StateRegistry, StateHolder {
    public final DefaultStateHolder cache;
    public final DefaultStateRegistry delegate;
    public final ObjectSet keyMetadata;

    public CachedStateMap(StateRegistry getterFactory, Map restored, DefaultStateHolder cache) {
        // Variant 19 wraps the factory as the dependency getter that the registry uses, along with
        // the restored map.
        Logger dependencyGetter = new Logger(getterFactory, (byte) 19);
        KeyRules keyStringRules = RegistryDefaults.keyRules;
        DefaultStateRegistry delegate = new DefaultStateRegistry(restored, dependencyGetter);
        this.delegate = delegate;
        this.cache = cache;
        ObjectSet emptySet = SetDefaults.empty;
        this.keyMetadata = new ObjectSet();
    }

    @Override
    public final void provideState(Object key, ComposeContent content, Session composer, int $changed) {
        composer.startGroup(-858296452);
        int secondCondition;
        // For each parameter the caller did not already settle, the composer is asked: 4, 32 or
        // 256 marks it changed, 2, 16 or 128 unchanged.
        if (($changed & 6) == 0) {
            secondCondition = (composer.changed(key) ? 4 : 2) | $changed;
        } else {
            secondCondition = $changed;
        }
        if (($changed & 0x30) == 0) {
            secondCondition |= composer.changed(content) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            secondCondition |= composer.changed(this) ? 256 : 128;
        }
        // The masked bits equal 146 only when all three parameters are unchanged and bit 0 is
        // clear; only then may the body be skipped.
        if (composer.shouldExecute(secondCondition & 1, (secondCondition & 0x93) != 146)) {
            this.cache.provideState(key, content, composer, secondCondition & 0x7e);
            boolean changed = composer.changed(this) | composer.changed(key);
            Object rememberedValue = composer.rememberedValue();
            // The effect object is rebuilt when this map or the key changed, or on first
            // composition when no value is remembered.
            if (changed || rememberedValue == Slots.EMPTY) {
                rememberedValue = new PackageAlias(this, key, (byte) 12);
                composer.updateRememberedValue(rememberedValue);
            }
            Objects2.registerEffect(key, (Toggle) rememberedValue, composer);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope endRestartGroup = composer.endGroup();
        if (endRestartGroup != null) {
            // The restart block calls provideState again with the same arguments.
            endRestartGroup.block = new RestartLambda(this, key, content, $changed, (byte) 3);
        }
    }

    @Override
    public final HookManager register(String key, Task parentContext) {
        return this.delegate.register(key, parentContext);
    }

    @Override
    public final boolean canSave(Object value) {
        return this.delegate.canSave(value);
    }

    // Drops the held state of every key in the set before the delegate saves.
    @Override
    public final Map save() {
        ObjectSet metadata = this.keyMetadata;
        Object[] elements = metadata.elements;
        long[] metadataArray = metadata.metadata;
        int lastIndex = metadataArray.length - 2;
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                long group = metadataArray[index];
                // Groups whose control bytes mark no occupied slot are skipped; a byte below 128
                // marks a slot in use.
                if ((~group << 7 & group & 0x8080808080808080L) != -9187201950435737472L) {
                    // Gives 8 slots for every group except the last, which gets 7; for example,
                    // with lastIndex 2, index 2 yields 7.
                    int slotCount = 8 - (~(index - lastIndex) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        if ((0xffL & group) < 128L) {
                            Object element = elements[(index << 3) + slot];
                            DefaultStateHolder holder = this.cache;
                            // The saved state is removed only when the key had no registry entry.
                            if (holder.registries.remove(element) == null) {
                                holder.savedStates.remove(element);
                            }
                        }
                        group >>= 8;
                    }
                    if (slotCount != 8) {
                        break;
                    }
                }
                if (index == lastIndex) {
                    break;
                }
                index++;
            }
        }
        return this.delegate.save();
    }

    @Override
    public final Object consume(String key) {
        return this.delegate.consume(key);
    }
}
