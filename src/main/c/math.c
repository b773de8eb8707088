/*
 * The native "math" library of util/NativeC. Only calculateMesh is called (m3g/MeshNode.updateTransform).
 * Matrices are 16 floats, row-major (m[row * 4 + col]), as in m3g/Object3D, and each float operation
 * is done in the same order as there, so both give the same floats.
 */
#pragma GCC optimize ("fp-contract=off")
#include <jni.h>
#include <math.h>
#include <string.h>

/* r = a x b */
static void mul(const float *a, const float *b, float *r)
{
	int i, j, k;
	for (i = 0; i < 4; i++)
		for (j = 0; j < 4; j++) {
			float s = 0.0f;
			for (k = 0; k < 4; k++)
				s += a[i * 4 + k] * b[k * 4 + j];
			r[i * 4 + j] = s;
		}
}

/* The local matrix T x R x S x B; orientation is (angle in degrees, axis x, y, z), a zero axis no rotation. */
static void localMatrix(const float *o, const float *s, const float *t, const float *base, float *out)
{
	float m[16];
	float x = o[1], y = o[2], z = o[3];
	float len = sqrtf(x * x + y * y + z * z);
	int row, col;

	memset(m, 0, sizeof(m));
	m[0] = m[5] = m[10] = m[15] = 1.0f;
	if (len != 0.0f) {
		double a = o[0] * (M_PI / 180.0);
		float c = (float) cos(a);
		float sn = (float) sin(a);
		float nc = 1.0f - c;

		x /= len;
		y /= len;
		z /= len;
		m[0] = x * x * nc + c;
		m[1] = x * y * nc - z * sn;
		m[2] = x * z * nc + y * sn;
		m[4] = y * x * nc + z * sn;
		m[5] = y * y * nc + c;
		m[6] = y * z * nc - x * sn;
		m[8] = z * x * nc - y * sn;
		m[9] = z * y * nc + x * sn;
		m[10] = z * z * nc + c;
	}
	for (row = 0; row < 3; row++) {
		for (col = 0; col < 3; col++)
			m[row * 4 + col] *= s[col];
		m[row * 4 + 3] = t[row];
	}
	mul(m, base, out);
}

/* out = parent x (T x R x S x B) */
JNIEXPORT void JNICALL Java_com_jalrorel_game_battleboats3d_util_NativeC_calculateMesh(JNIEnv *env, jclass cls,
		jfloatArray orientation, jfloatArray scaling, jfloatArray translation, jfloatArray baseTransform,
		jfloatArray parentMatrix, jfloatArray result)
{
	float o[4], s[3], t[3], b[16], p[16], l[16], r[16];

	(*env)->GetFloatArrayRegion(env, orientation, 0, 4, o);
	(*env)->GetFloatArrayRegion(env, scaling, 0, 3, s);
	(*env)->GetFloatArrayRegion(env, translation, 0, 3, t);
	(*env)->GetFloatArrayRegion(env, baseTransform, 0, 16, b);
	(*env)->GetFloatArrayRegion(env, parentMatrix, 0, 16, p);
	localMatrix(o, s, t, b, l);
	mul(p, l, r);
	(*env)->SetFloatArrayRegion(env, result, 0, 16, r);
}
