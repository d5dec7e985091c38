// Stand-in for the EasyFloat floating-window library (com.lzf.easyfloat), which no registry serves:
// the show and side patterns. Its floats stay shown until closed (ALL_TIME) and are not dragged,
// so they stay on the side their gravity puts them (RESULT_HORIZONTAL).
package com.lzf.easyfloat.enums

enum class ShowPattern { ALL_TIME }

enum class SidePattern { RESULT_HORIZONTAL }
