/*
 * Stores a minimum and maximum particle count for a libGDX particle component and serializes them
 * under the JSON keys minParticleCount and maxParticleCount; read and write use the same keys, so
 * written values read back. Subclasses supply the rest.
 */
package app.particle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;

public abstract class ParticleCountSettings extends ParticleControllerComponent {
    public int minParticles;
    public int maxParticles = 4;

    public ParticleCountSettings() {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        this.minParticles = json.readValue("minParticleCount", Integer.TYPE, jsonData);
        this.maxParticles = json.readValue("maxParticleCount", Integer.TYPE, jsonData);
    }

    @Override
    public void write(Json json) {
        json.writeValue("minParticleCount", this.minParticles);
        json.writeValue("maxParticleCount", this.maxParticles);
    }
}
