#version 150

// Heat haze over the impact: the scene shimmers around the target's place on screen, in a zone
// the crater's radius wide, by the haze amount.

uniform sampler2D DiffuseSampler;
uniform mat4 ProjMat;
uniform mat4 ViewMat;
uniform vec2 OutSize;

uniform vec4 Heat0; // target relative to the camera (xyz), haze amount
uniform vec4 Heat1; // radius in blocks, seconds since impact, ripple speed, shimmer strength

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec4 clip = ProjMat * ViewMat * vec4(Heat0.xyz, 1.0);
    vec3 colour = texture(DiffuseSampler, texCoord).rgb;
    if (clip.w <= 0.0 || Heat0.w <= 0.0) {
        fragColor = vec4(colour, 1.0);
        return;
    }
    vec2 centre = clip.xy / clip.w * 0.5 + 0.5;
    // The zone's size on screen: the radius over the distance, kept from vanishing far away.
    float reach = max(Heat1.x / max(length(Heat0.xyz), 1.0) * 1.6, 0.02);
    vec2 offset = (texCoord - centre) * vec2(OutSize.x / OutSize.y, 1.0);
    float zone = exp(-dot(offset, offset) / (reach * reach)) * Heat0.w;
    float phase = Heat1.y * Heat1.z * 6.0;
    vec2 ripple = vec2(sin(texCoord.y * 150.0 + phase), cos(texCoord.x * 120.0 + phase * 0.8));
    vec2 uv = texCoord + ripple * zone * Heat1.w * 0.012;
    fragColor = vec4(texture(DiffuseSampler, uv).rgb, 1.0);
}
