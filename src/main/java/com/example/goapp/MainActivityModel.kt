/*
 * An empty ViewModel that MainActivity obtains through ViewModelProvider.
 */
package com.example.goapp

import androidx.lifecycle.ViewModel

class MainActivityModel: ViewModel() {
}
