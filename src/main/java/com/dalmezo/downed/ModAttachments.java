/*
 * Creates the deferred registry for attachment types under the downed namespace and registers
 * downed_state, whose builder makes a fresh DownedState for each holder; Downed attaches this
 * registry to the mod bus.
 */
package com.dalmezo.downed;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "downed");

    public static final Supplier<AttachmentType<DownedState>> DOWNED_STATE =
            ATTACHMENT_TYPES.register("downed_state",
                    () -> AttachmentType.builder(DownedState::new).build());
}
