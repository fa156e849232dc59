/*
 * Hooks Essential's zoom handler, if present, and reports each modifier pass to
 * EssentialZoomProbe. @Pseudo lets the mixin load without that class, and require = 0 keeps a
 * missing method from failing startup.
 */
package dev.ixnelio.mixin;

import dev.ixnelio.client.EssentialZoomProbe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "gg.essential.handlers.ZoomHandler", remap = false)
public abstract class EssentialZoomHandlerMixin {
    /**
     * Injecting at RETURN exposes the adjusted FOV, passed with the handler instance and original
     * FOV.
     */
    @Inject(method = "applyModifiers(F)F", at = @At("RETURN"), require = 0, remap = false)
    private void ixneLio$captureProgress(
            float originalFov,
            CallbackInfoReturnable<Float> callbackInfo
    ) {
        EssentialZoomProbe.capture(this, originalFov, callbackInfo.getReturnValueF());
    }
}
