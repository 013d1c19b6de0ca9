#version 150

// The Hyperion sky cube. Position is a cube corner around the camera, so it doubles as the view
// direction; while baking, the face matrices map it straight onto the atlas tile.

in vec3 Position;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;

out vec3 direction;

void main() {
    direction = Position;
    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
}
